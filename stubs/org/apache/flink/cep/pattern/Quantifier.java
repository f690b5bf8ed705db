package org.apache.flink.cep.pattern;

/**
 * Stand-in for Flink CEP's Quantifier, for its Times: how often a pattern repeats (from..to).
 */
public class Quantifier {

    public static class Times {

        private final int from;

        private final int to;

        private Times(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public static Times of(int times) {
            return new Times(times, times);
        }

        public int getFrom() {
            return from;
        }

        public int getTo() {
            return to;
        }
    }
}
