/*
 * Supplies the manager returned by m_2.d.a() each time it is invoked.
 */
package app.loginview

import com.facebook.login.m_2

object LoginManagerSupplier : () -> m_2 {
    override fun invoke(): m_2 = m_2.d.a()
}
