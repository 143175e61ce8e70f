/*
 * Holds PAID, which marks each pack item as free or paid.
 */
package com.garvonix.seasoncamera.process;

public class PackUtil {

	public enum PAID {
		FREE, PAID
	}
	
}
