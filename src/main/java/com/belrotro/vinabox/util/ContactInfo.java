package com.belrotro.vinabox.util;

/**
 * A contact picked from the device's contacts.
 */
public class ContactInfo {
	public String phoneNumber;
}
