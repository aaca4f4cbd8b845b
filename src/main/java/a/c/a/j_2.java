package a.c.a;

/**
 * Generic base that a_2 extends with itself as the first type argument; nothing calls its members.
 */
public abstract class j_2<C, T> {}
