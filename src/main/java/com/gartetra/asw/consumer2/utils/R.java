package com.gartetra.asw.consumer2.utils;

public final class R {
  private R() {}
}
