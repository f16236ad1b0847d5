package com.lanrinex.lib_download;

public final class R {
    private R() {
    }
}
