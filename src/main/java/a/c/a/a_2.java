package a.c.a;

/**
 * Takes itself as the first type argument of j_2, so j_2's methods can return a_2.
 */
public final class a_2<TranscodeType> extends j_2<a_2<TranscodeType>, TranscodeType> {}
