/*
 * Stand-in for Google Pay's Wallet (com.google.android.gms:play-services-wallet, which is not served
 * here): only WalletOptions and getPaymentsClient, the members the app calls.
 */
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        // The activity is ignored here; the real client is bound to it.
        return new PaymentsClient(options.environment);
    }

    public static final class WalletOptions {
        /** 1 production, 3 test (WalletConstants.ENVIRONMENT_*). */
        final int environment;

        WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = 1;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
