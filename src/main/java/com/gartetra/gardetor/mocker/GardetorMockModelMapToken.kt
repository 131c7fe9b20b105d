package com.gartetra.gardetor.mocker

import com.google.gson.reflect.TypeToken
import com.gartetra.gardetor.network.model.GardetorModel

/**
 * The subclass captures the generic map type so Gson can read HashMap<String, List<GardetorModel>>
 * despite erasure.
 */
class GardetorMockModelMapToken : TypeToken<HashMap<String, List<GardetorModel>>>()
