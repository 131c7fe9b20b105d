package com.gartetra.asw.consumer2.network.network
