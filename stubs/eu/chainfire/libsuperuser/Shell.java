// Stand-in for libsuperuser by Chainfire (not served by any package registry): running shell
// commands, as root through "su". This host has no root, so the answers are those of a device
// without root: su is not available and running a script through su gives no output (null).
// No process is started.
package eu.chainfire.libsuperuser;

import java.util.List;

public final class Shell {

    private Shell() {
    }

    // Returns the lines the script printed, or null when the shell could not be run. The only
    // shell called is "su", which is missing here, so the answer is always null.
    public static List<String> run(String shell, String[] commands, String[] environment, boolean wantStderr) {
        return null;
    }

    public static final class SU {

        private SU() {
        }

        public static boolean available() {
            return false;
        }
    }
}
