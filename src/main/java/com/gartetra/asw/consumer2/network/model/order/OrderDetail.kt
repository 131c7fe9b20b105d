package com.gartetra.asw.consumer2.network.model.order

/** An order's detail has the same JSON as the order itself. */
typealias OrderDetail = Order
