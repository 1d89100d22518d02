/*
 * Contract for components that free what they hold when release is called.
 */
package com.lzx.basecomponent.component.base;

public interface IComponent {
    void release();
}
