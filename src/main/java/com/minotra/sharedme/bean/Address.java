/*
 * Serializable record of one address, with name, company, tax, street, city, postcode, zone and
 * country details stored as plain strings.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = 1L;
	public String address_id;
	public String firstname;
	public String lastname;
	public String company;
	public String company_id;
	public String tax_id;
	public String address_1;
	public String address_2;
	public String city;
	public String postcode;
	public String zone;
	public String zone_code;
	public String country;
	public String country_id;
	public String iso_code_2;
	public String iso_code_3;
	public String address_format;
	public String zone_id;
	
	/**
	 * Plain boolean flag kept beside the address fields. It defaults to false.
	 */
	public boolean isEdit;

}
