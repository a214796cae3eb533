/*
 * Entry point that creates the game window, registers one menu controller for its mouse, key and
 * window events, then runs it.
 */
package renrilia;

import java.io.IOException;

public class Driver {
	public static void main(String[] args) throws IOException,
			InterruptedException {

		// Builds an 800 by 600 window titled "Renrilia".
		GuiBase gb = new GuiBase("Renrilia", 800, 600);

		MenuController mc = new MenuController(gb);

		gb.addMouseController(mc);
		gb.addKeyListener(mc);
		gb.addWindowListener(mc);

		gb.run();
	}
}
