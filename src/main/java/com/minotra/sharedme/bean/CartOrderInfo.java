/*
 * Serializable bundle for checkout: the available shipping and payment methods, the cart products
 * and the delivery address.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public ArrayList<Shipping> shipping_methods;
	public ArrayList<Payment> payment_methods;
	public ArrayList<CartProduct> products;
	public Address address;
}
