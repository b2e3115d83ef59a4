// Stand-in für die Floodgate-API (nicht die echte): Floodgate gibt Bedrock-Spielern eine UUID, deren obere 64 Bit null sind.
package org.geysermc.floodgate.api;

import java.util.UUID;

public interface FloodgateApi {
    static FloodgateApi getInstance() {
        return uuid -> uuid.getMostSignificantBits() == 0;
    }

    boolean isFloodgatePlayer(UUID uuid);
}
