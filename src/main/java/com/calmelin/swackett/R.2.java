package com.calmelin.swackett;

public final class R {
}
