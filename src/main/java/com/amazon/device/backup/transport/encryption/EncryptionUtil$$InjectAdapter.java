package com.amazon.device.backup.transport.encryption;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<EncryptionUtil>} implementation which satisfies
 * Dagger's infrastructure requirements.
 */
public final class EncryptionUtil$$InjectAdapter extends Binding<EncryptionUtil> implements Provider<EncryptionUtil> {

  public EncryptionUtil$$InjectAdapter() {
    // true marks a singleton, matching @Singleton. With no dependencies, no attach is needed.
    super("com.amazon.device.backup.transport.encryption.EncryptionUtil", "members/com.amazon.device.backup.transport.encryption.EncryptionUtil", true, EncryptionUtil.class);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract
   * for {@code Provider<EncryptionUtil>}.
   */
  @Override
  public EncryptionUtil get() {
    // Built with the no-argument constructor.
    EncryptionUtil result = new EncryptionUtil();
    return result;
  }

}
