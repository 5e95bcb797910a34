package com.xxx.zzz.tracking;

import org.jetbrains.annotations.NotNull;

public interface InstanceHolder {
        @NotNull final Holder HOLDER = Holder.INSTANCE;

        final class Holder {
                static final Holder INSTANCE = new Holder();
                private Holder() {
                }
        }
}
