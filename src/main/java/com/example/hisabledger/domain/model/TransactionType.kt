/*
 * Four kinds of transaction; Transaction uses LEND when none is given.
 */
package com.example.hisabledger.domain.model

enum class TransactionType {
    LEND,
    BORROW,
    RECEIVE_PAYMENT,
    MAKE_PAYMENT
}
