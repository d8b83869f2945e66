/*
 * Nests one permission-name string constant under Manifest.permission for this package's code.
 */
package org.cocos2dx.javascript;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.puzzlegames.block.puzzle.permission.C2D_MESSAGE";
    }
}
