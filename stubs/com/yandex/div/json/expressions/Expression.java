// Stand-in for DivKit's Expression (a value bound to div data), named only by
// app.clicklistener.ClickDispatcher's library case 20, which no app path runs.
package com.yandex.div.json.expressions;

public class Expression {
}
