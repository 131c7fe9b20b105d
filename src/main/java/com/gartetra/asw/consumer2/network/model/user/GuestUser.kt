package com.gartetra.asw.consumer2.network.model.user

/** Body of the guest-customer call on a cart (CartService.setGuestCustomer); no caller sets fields yet. */
class GuestUser
