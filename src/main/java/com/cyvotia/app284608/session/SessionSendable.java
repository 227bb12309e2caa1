/*
 * Contract for sending a session: send returns whether it succeeded and may throw IOException.
 */
package com.cyvotia.app284608.session;

import java.io.IOException;

public interface SessionSendable {

    boolean send() throws IOException;

}
