package com.velrador.mobile.mosfighter;

/**
 * Character profile definition.
 *
 * Instances are listed in {@link GameConstants#stages}.
 */
public final class StageData {
    // The computer opponent's weights and chances (scaled by 10), read by Balance.setStage
    int weightMid;
    int weightClose;
    int hpAlt;
    int hpInit;

    int weightFar;
    int groundAttackChance;
    int airAttackChance;

    int weightBlock;
    int weightGuard;
    int aggression;

    byte[] bytesA;
    byte[] bytesB;

    // Combo chains of action ids
    byte[][] sequences;

    int power;
    int defence;
    int jumpPower;
    int moveSpeed;
    int walkVelocity;
    int idData;

    /**
     * Leaves every array null and every stat 0.
     */
    public StageData() {
    }

    public StageData(byte[] bytesA, byte[] bytesB, byte[][] sequences, int power, int defence, int jumpPower, int moveSpeed, int walkVelocity, int idData, int weightClose, int weightMid, int weightFar, int groundAttackChance, int airAttackChance, int weightBlock, int weightGuard, int aggression) {
        // Weights are stored times 10: weightClose 90 becomes 900 in weightClose, hpAlt and hpInit.
        // The ints below are stored unscaled.
        this.weightClose = weightClose * 10;
        this.hpAlt = weightClose * 10;
        this.hpInit = weightClose * 10;
        this.weightMid = weightMid * 10;
        this.weightFar = weightFar * 10;
        this.groundAttackChance = groundAttackChance * 10;
        this.airAttackChance = airAttackChance * 10;
        this.weightBlock = weightBlock * 10;
        this.weightGuard = weightGuard * 10;
        this.aggression = aggression * 10;
        // Arrays are copied, each sequences row as well, so later changes to the source arrays do
        // not reach the profile. A null array throws.
        this.bytesA = new byte[bytesA.length];
        System.arraycopy(bytesA, 0, this.bytesA, 0, bytesA.length);
        this.bytesB = new byte[bytesB.length];
        System.arraycopy(bytesB, 0, this.bytesB, 0, bytesB.length);
        this.sequences = new byte[sequences.length][];

        for(int i = 0; i < sequences.length; ++i) {
            this.sequences[i] = new byte[sequences[i].length];
            System.arraycopy(sequences[i], 0, this.sequences[i], 0, sequences[i].length);
        }

        this.power = power;
        this.defence = defence;
        this.jumpPower = jumpPower;
        this.moveSpeed = moveSpeed;
        this.walkVelocity = walkVelocity;
        this.idData = idData;
    }
}
