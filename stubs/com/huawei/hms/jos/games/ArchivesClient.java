// Stand-in for the game services' saved-game client.
package com.huawei.hms.jos.games;

public interface ArchivesClient {
}
