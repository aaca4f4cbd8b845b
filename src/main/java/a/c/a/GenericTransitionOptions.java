package a.c.a;

import com.bumptech.glide.TransitionOptions;

/**
 * Takes itself as the first type argument of TransitionOptions, so its methods can return this type.
 */
public final class GenericTransitionOptions<TranscodeType> extends TransitionOptions<GenericTransitionOptions<TranscodeType>, TranscodeType> {}
