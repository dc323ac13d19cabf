// Stand-in for DivKit's BindingContext (the div view and its resolver), named only by
// app.clicklistener.ClickDispatcher's library case 20, which no app path runs.
package com.yandex.div.core.view2;

public class BindingContext {
}
