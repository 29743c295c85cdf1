package com.vallaren.lib.utils;

public final class R {
  private R() {}

  public static final class xml {
    public static final int util_code_provider_paths = 2132082692;

    private xml() {}
  }
}
