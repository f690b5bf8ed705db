package com.meituan.qcs.xchannel.model;

/**
 * The driver's rest status message sent over the long connection: a status code and the server
 * time it was taken at.
 */
public final class DriverStatus {
    private DriverStatus() {
    }

    public static final class Status {
        private final int status;
        private final long timeStamp;

        private Status(Builder builder) {
            this.status = builder.status;
            this.timeStamp = builder.timeStamp;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int status;
            private long timeStamp;

            public Builder setStatus(int status) {
                this.status = status;
                return this;
            }

            public Builder setTimeStamp(long timeStamp) {
                this.timeStamp = timeStamp;
                return this;
            }

            public Status build() {
                return new Status(this);
            }
        }
    }
}
