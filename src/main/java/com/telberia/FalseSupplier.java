package com.telberia;

import i.l.b.a_2;
import i.l.c.h_2;

/**
 * Zero-argument function that always returns FALSE; it is shared through the single INSTANCE since
 * it holds no state.
 */
public final class FalseSupplier extends h_2 implements a_2<Boolean> {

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
