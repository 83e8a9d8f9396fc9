// Stand-in for CC's IComponentCallback (com.billy.cc.core.component, served by no registry): the type the app names; nothing calls it.
package com.billy.cc.core.component;

public interface IComponentCallback {
}
