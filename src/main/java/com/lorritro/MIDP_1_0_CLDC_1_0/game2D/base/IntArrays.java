/*
 * Returns a longer copy of an int array, with the old values first and zeros after, or null when
 * the length is not positive or the array is already long enough.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base;

public final class IntArrays {
	private static int i = 0;
	private static int[] buffer = null;
	private static int z = 0;
	
	public static int[] resize(int[] arr, int length){
		if(arr == null || length <= 0) return null;
		
		if(arr.length < length){
			System.out.println("x");
			buffer = new int[length];
			
			for(z = 0, i = arr.length; i > 0; --i){
				z = arr.length - i;
				buffer[z] = arr[z];
			}
			
			return buffer;
		}
		
		return null;
	}
	
	protected IntArrays(){
		// empty
	}
}
