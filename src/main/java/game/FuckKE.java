/*
 * fuck() prints a fixed message, and equals always throws ArithmeticException from dividing by
 * zero, so it never returns.
 */
package game;

public class FuckKE {

	/**
	 * KEmulator Hack Field.
	 */
	public static byte fuckKeValue;

	public void fuck() {
		System.out.println("Hack KEmulator (Disable memory view)");
	}

	@Override
	public boolean equals(Object obj) {
		System.out.println(1 / 0);
		return false;
	}

}
