/** Runs of the whole program under Robolectric, drawing real pixels. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package jobs;

import org.robolectric.annotation.GraphicsMode;
