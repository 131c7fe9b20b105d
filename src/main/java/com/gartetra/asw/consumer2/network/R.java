package com.gartetra.asw.consumer2.network;

public final class R {
  private R() {}
}
