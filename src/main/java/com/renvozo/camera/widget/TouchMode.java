package com.renvozo.camera.widget;

/**
 * Gesture state ZoomTouchListener keeps between events. That class never sets DRAW.
 */
enum TouchMode {
   UNDEFINED, // idle
   DRAW, // drawing
   PINCHZOOM, // pinch zoom
   DRAG // dragging
}
