// Stand-in for the Gprinter SDK's EscCommand: only its ENABLE switch is used (by LabelCommand).
package com.gprinter.command;

public class EscCommand {
    public enum ENABLE {
        ON("ON");

        private final String value;

        ENABLE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
