# Stand-in for the product's server uninstall script: removes the admin server configuration.
file delete -force [file join $cfg(root) admin-serv]
puts "admin server configuration removed"
