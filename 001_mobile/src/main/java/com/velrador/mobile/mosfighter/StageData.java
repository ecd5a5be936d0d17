package com.velrador.mobile.mosfighter;

/**
 * Character profile definition.
 *
 * Instances are listed in {@link GameConstants#stages}.
 */
public final class StageData {
    // HP stats (scaled by 10)
    int startHp;
    int maxHp;
    int hpAlt;
    int hpInit;

    // Movement stats (scaled by 10)
    int walkSpeed;
    int runSpeed;
    int jumpSpeed;

    // Combat stats (scaled by 10)
    int guardLimit;
    int attackRange;
    int stunTime;

    byte[] bytesA;
    byte[] bytesB;

    // Action sequences
    byte[][] frameTable;

    int power;
    int defence;
    int jumpPower;
    int moveData;
    int walkVelocity;
    int idData;

    /**
     * Leaves every array null and every stat 0.
     */
    public StageData() {
    }

    public StageData(byte[] bytesA, byte[] bytesB, byte[][] frameTable, int power, int defence, int jumpPower, int moveData, int walkVelocity, int idData, int maxHp, int startHp, int walkSpeed, int runSpeed, int jumpSpeed, int guardLimit, int attackRange, int stunTime) {
        // Stats are stored times 10: maxHp 90 becomes 900 in maxHp, hpAlt and hpInit. The data
        // ints below are stored unscaled.
        this.maxHp = maxHp * 10;
        this.hpAlt = maxHp * 10;
        this.hpInit = maxHp * 10;
        this.startHp = startHp * 10;
        this.walkSpeed = walkSpeed * 10;
        this.runSpeed = runSpeed * 10;
        this.jumpSpeed = jumpSpeed * 10;
        this.guardLimit = guardLimit * 10;
        this.attackRange = attackRange * 10;
        this.stunTime = stunTime * 10;
        // Arrays are copied, each frameTable row as well, so later changes to the source arrays do
        // not reach the profile. A null array throws.
        this.bytesA = new byte[bytesA.length];
        System.arraycopy(bytesA, 0, this.bytesA, 0, bytesA.length);
        this.bytesB = new byte[bytesB.length];
        System.arraycopy(bytesB, 0, this.bytesB, 0, bytesB.length);
        this.frameTable = new byte[frameTable.length][];

        for(int i = 0; i < frameTable.length; ++i) {
            this.frameTable[i] = new byte[frameTable[i].length];
            System.arraycopy(frameTable[i], 0, this.frameTable[i], 0, frameTable[i].length);
        }

        this.power = power;
        this.defence = defence;
        this.jumpPower = jumpPower;
        this.moveData = moveData;
        this.walkVelocity = walkVelocity;
        this.idData = idData;
    }
}
