/*
 * Holds the state MessageParser.parseMicInfo reads from data: whether the class started, the
 * candidate, and the decision and current times. It also holds a nested MicAnchor with the
 * anchor's uid, member type, nick name, apply time, live type and stream name.
 */
package com.dramevel.gkandroidsdkad.bean.model;

public  class MicInfoBean {

    private boolean classStarted;
    private int candidate;
    /**
     * decisionTime and currentTime are plain ints with no unit set here.
     */
    private int decisionTime;
    /**
     * Null when data has no mic_anchor object, even though the four top-level fields above were
     * already set by then.
     */
    private MicAnchor micAnchor;
    private int currentTime;

    public void setClassStarted(boolean classStarted) {
        this.classStarted = classStarted;
    }

    public void setCandidate(int candidate) {
        this.candidate = candidate;
    }

    public void setDecisionTime(int decisionTime) {
        this.decisionTime = decisionTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public MicAnchor getMicAnchor() {
        return micAnchor;
    }

    public void setMicAnchor(MicAnchor micAnchor) {
        this.micAnchor = micAnchor;
    }

    /**
     * Static nested holder; its String fields become empty rather than null when their keys are
     * missing.
     */
    public static class MicAnchor {

        private int uid;
        private int memberType;
        private String nickName;
        private int applyTime;
        private int liveType;
        private String streamName;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setApplyTime(int applyTime) {
            this.applyTime = applyTime;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public String getStreamName() {
            return streamName;
        }

        public void setStreamName(String streamName) {
            this.streamName = streamName;
        }
    }
}
