/*
 * Package-private checked exception that carries only a message string.
 */
package com.jalsario.word.games.billing;

final class BillingException extends Exception {

    public BillingException(String s) {
        super(s);
    }

}
