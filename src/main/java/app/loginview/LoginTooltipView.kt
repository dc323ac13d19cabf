/*
 * Builds the tooltip bubble by inflating its layout into this frame during construction, then
 * looks up the body frame, both pointers and the close button. The init block must stay above the
 * property initializers, because Kotlin runs them in declaration order and the lookups need the
 * inflated children.
 */
package app.loginview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import app.fbres.FacebookIds
import app.fbres.FacebookLayouts

class LoginTooltipView(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(FacebookLayouts.com_facebook_tooltip_bubble, this)
    }

    val bodyFrame: View = findViewById(FacebookIds.com_facebook_body_frame)
    val bottomPointer: ImageView = findViewById(FacebookIds.com_facebook_tooltip_bubble_view_bottom_pointer)
    val closeButton: ImageView = findViewById(FacebookIds.com_facebook_button_xout)
    val topPointer: ImageView = findViewById(FacebookIds.com_facebook_tooltip_bubble_view_top_pointer)
}
