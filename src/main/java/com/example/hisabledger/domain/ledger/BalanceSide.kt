/*
 * Labels a balance with exactly one of three sides.
 */
package com.example.hisabledger.domain.ledger

enum class BalanceSide { CREDIT, DEBT, SETTLED }
