package com.syvadex.ftk;

public final class R$attr {
}
