/*
 * Interface ActivityC implements so an activity component can fill MainActivity's injected fields.
 */
package com.example.hisabledger;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
