/*
 * A Kotlin zero-argument function that always returns Boolean.FALSE, shared through the one
 * INSTANCE built in the static block and used as MainActivity's navigate-up fallback.
 */
package com.telberia;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseSupplier extends Lambda<Boolean> implements Function0<Boolean> {

    public static final com.telberia.FalseSupplier INSTANCE;

    public FalseSupplier() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return Boolean.FALSE;
    }

    static {
        com.telberia.FalseSupplier supplier = new com.telberia.FalseSupplier();
        INSTANCE = supplier;
    }
}
