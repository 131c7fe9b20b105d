package com.gartetra.gardetor.network

/**
 * The Gardetor service gardetor.GardetorRepository calls (fetchProduct, fetchProducts,
 * fetchAccessories) is this package's [GardetorRepository].
 */
typealias GardetorService = GardetorRepository
