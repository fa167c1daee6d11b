/*
 * Interface the root component implements so it can fill HisabLedgerApplication's injected fields.
 */
package com.example.hisabledger;

public interface HisabLedgerApplication_GeneratedInjector {
  void injectHisabLedgerApplication(HisabLedgerApplication hisabLedgerApplication);
}
