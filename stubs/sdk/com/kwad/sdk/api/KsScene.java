// Stand-in for the 快手 (Kuaishou) ad SDK request scene: the ad position id and how many ads to load.
package com.kwad.sdk.api;

public class KsScene {

    public long posId;
    public int adNum = 1;

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
