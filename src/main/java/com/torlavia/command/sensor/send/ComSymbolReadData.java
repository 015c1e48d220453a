/*
 * Sends a fixed two-byte sequence with no address, command number or helper framing, and expects
 * nothing back: the read length is zero and parsing does nothing.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.device.TransportComReadParams;

public final class ComSymbolReadData implements Command<Void> {

    @Override
    public byte[] composeCommand() {
        return new byte[]{68,
                79};
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {

    }

    @Override
    public Void getResult() {
        // The result type is Void, so null is the only possible result.
        return null;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        return new TransportComReadParams(0, false, 0, 0);
    }
}
