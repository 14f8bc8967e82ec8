package com.appon.util;

import app.menu2.Component;
import app.menu2.ContainerItem;

/**
 * A layout attached to one child: it places that child inside its container.
 */
public interface ChildLayout extends SerializableObject {

    void applyLayout(ContainerItem container, Component child);
}
