/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.example.hisabledger;

public final class HisabLedgerApplication_ComponentTreeDeps {
}
