package com.zensavo.chengxiaoer;

public final class R {
}
